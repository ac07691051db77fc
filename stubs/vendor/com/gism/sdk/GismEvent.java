// Stand-in for the UC Gism SDK: an event is just its readable line, e.g. "pay 6.0 true".
package com.gism.sdk;

public class GismEvent {
    private final String line;

    GismEvent(String line) { this.line = line; }

    @Override
    public String toString() { return line; }
}
