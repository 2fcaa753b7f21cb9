/*
 * Subclass of the constraint-layout class DependencyNode whose constructor only passes the given WidgetRun to
 * its superclass.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

public class WidgetRunDelegate extends androidx.constraintlayout.core.widgets.analyzer.DependencyNode {
    public WidgetRunDelegate(WidgetRun widgetRun) {
        super(widgetRun);
    }
}
