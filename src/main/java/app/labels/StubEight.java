package app.labels;

public class StubEight {
}
