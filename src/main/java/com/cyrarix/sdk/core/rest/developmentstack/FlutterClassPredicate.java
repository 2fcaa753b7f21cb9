/*
 * Reports whether the Flutter application class can be found by this class's own class loader.
 */
package com.cyrarix.sdk.core.rest.developmentstack;

final class FlutterClassPredicate implements DevelopmentStackResolver.Predicate {
    public FlutterClassPredicate() {
    }

    @Override
    public boolean test() {
        try {
            // Passing false loads the class without initializing it, so Flutter's static
            // initializers do not run during the check.
            Class.forName("io.flutter.app.FlutterApplication", false, FlutterClassPredicate.class.getClassLoader());
            return true;
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            // Either lookup error means a native app; it is not rethrown.
            return false;
        }
    }
}
