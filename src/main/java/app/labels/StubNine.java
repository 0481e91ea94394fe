package app.labels;

public class StubNine {

}
