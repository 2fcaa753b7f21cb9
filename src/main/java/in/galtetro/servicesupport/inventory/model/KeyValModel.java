/*
 * A key and its display value (a code and a name), with a selection flag. The trip and
 * material-transfer screens list these in search dialogs and show "key-value" once one is
 * picked; OrdinateListActivity ticks them and hands the ticked list back as a Serializable
 * Intent extra.
 */
package in.galtetro.servicesupport.inventory.model;

import java.io.Serializable;
import java.util.Comparator;

public class KeyValModel implements Serializable {
    /**
     * Orders by value, ignoring case; a null value sorts after every name.
     */
    public static Comparator<KeyValModel> StuNameComparator = new Comparator<KeyValModel>() {
        @Override
        public int compare(KeyValModel first, KeyValModel second) {
            String a = first.getValue();
            String b = second.getValue();
            if (a == null || b == null) {
                return a == null ? (b == null ? 0 : 1) : -1;
            }
            return a.compareToIgnoreCase(b);
        }
    };

    private String key;
    private String value;
    private boolean selected;

    public KeyValModel() {
    }

    public KeyValModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
