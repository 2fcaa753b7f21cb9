/*
 * ConstraintWidget that keeps an ordered list of child widgets. reset empties that list before
 * running the superclass reset. resetSolverVariables hands the cache to this widget and then to each child in order.
 * layoutChildren only recurses into children that are themselves containers and does nothing for
 * any other child.
 */
package unnamed;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetContainer extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    public void addChild(ConstraintWidget constraintWidget) {
        this.children.add(constraintWidget);
        // If getParent() returns non-null, the result must be a WidgetContainer or the cast throws. The
        // child is removed from that container and then set to this container through setParent.
        if (constraintWidget.getParent() != null) {
            ((WidgetContainer) constraintWidget.getParent()).removeChild(constraintWidget);
        }
        constraintWidget.setParent(this);
    }

    @Override
    public void reset() {
        this.children.clear();
        super.reset();
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return this.children;
    }

    public void layoutChildren() {
        ArrayList<ConstraintWidget> childList = this.children;
        if (childList != null) {
            int size = childList.size();
            for (int i = 0; i < size; i++) {
                ConstraintWidget constraintWidget = this.children.get(i);
                if (constraintWidget instanceof WidgetContainer) {
                    ((WidgetContainer) constraintWidget).layoutChildren();
                }
            }
        }
    }

    public void removeChild(ConstraintWidget constraintWidget) {
        this.children.remove(constraintWidget);
        // Unlike clearChildren, removal also calls the child's reset, so a nested container clears
        // its own children as well.
        constraintWidget.reset();
    }

    public void clearChildren() {
        this.children.clear();
    }

    @Override
    public void resetSolverVariables(Cache widgetVisitor) {
        super.resetSolverVariables(widgetVisitor);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            this.children.get(i).resetSolverVariables(widgetVisitor);
        }
    }
}
