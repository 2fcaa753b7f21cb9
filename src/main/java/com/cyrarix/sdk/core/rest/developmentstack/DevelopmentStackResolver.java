/*
 * Turns a yes/no check, supplied through the nested Predicate, into the stack label "flutter" or
 * "native". createFlutterPredicate gives the stock check, and any other Predicate can be injected
 * through the constructor in its place.
 */
package com.cyrarix.sdk.core.rest.developmentstack;

/**
 * This class looks for some framework classes to resolve
 * what type of app is running.
 */
public class DevelopmentStackResolver implements DevelopmentStackProvider {
    private final Predicate predicate;

    public DevelopmentStackResolver(Predicate predicate) {
        this.predicate = predicate;
    }

    /**
     * Create default predicate for Flutter app
     */
    public static Predicate createFlutterPredicate() {
        return new FlutterClassPredicate();
    }

    /**
     * @return 'flutter' or 'native' string
     */
    @Override
    public String provideDevelopmentStack() {
        // The predicate runs again on every call, so the answer is not cached.
        return predicate.test() ? "flutter" : "native";
    }

    public interface Predicate {
        boolean test();
    }
}
