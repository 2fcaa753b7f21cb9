/*
 * ConstraintWidget that keeps an ordered list of child widgets. v0 empties that list before
 * running the superclass v0. z0 hands a visitor to this widget and then to each child in order.
 * layoutChildren only recurses into children that are themselves containers and does nothing for
 * any other child.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetContainer extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    public void addChild(ConstraintWidget constraintWidget) {
        this.children.add(constraintWidget);
        // If M() returns non-null, the result must be a WidgetContainer or the cast throws. The
        // child is removed from that container and then passed to g1 along with this container.
        if (constraintWidget.M() != null) {
            ((WidgetContainer) constraintWidget.M()).removeChild(constraintWidget);
        }
        constraintWidget.g1(this);
    }

    @Override
    public void v0() {
        this.children.clear();
        super.v0();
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
        // Unlike clearChildren, removal also calls the child's v0, so a nested container clears
        // its own children as well.
        constraintWidget.v0();
    }

    public void clearChildren() {
        this.children.clear();
    }

    @Override
    public void z0(WidgetVisitor widgetVisitor) {
        super.z0(widgetVisitor);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            this.children.get(i).z0(widgetVisitor);
        }
    }
}
