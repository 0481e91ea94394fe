package app.labels;

public class StubTen {

}
