package app.stubs.second;

public class StubFive {
}
