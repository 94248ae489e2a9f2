package com.veldato.panjiang.activity;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import java.io.PrintStream;

/**
 * Keeps what a test's run prints while it is installed, the stub server's request lines among it; as a test's rule it
 * is taken out when the test ends.
 */
final class ServerLog extends PrintStream implements TestRule {
    private final PrintStream original;
    private final StringBuffer lines = new StringBuffer();

    ServerLog() {
        super(System.out, true);
        original = System.out;
        System.setOut(this);
    }

    @Override
    public void println(String line) {
        lines.append(line).append('\n');
        super.println(line);
    }

    /** Whether a request line for the path (e.g. "POST /APP-MANAGE-SV-4J-PLUS/app/user/login") was printed. */
    boolean has(String request) {
        return lines.indexOf("http: " + request) >= 0;
    }

    /** How many request lines for the path were printed. */
    int count(String request) {
        return lines.toString().split("http: " + java.util.regex.Pattern.quote(request), -1).length - 1;
    }

    void remove() {
        System.setOut(original);
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    test.evaluate();
                } finally {
                    remove();
                }
            }
        };
    }
}
