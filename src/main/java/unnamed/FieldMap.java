/*
 * Holds fields keyed by their short id and forces each added field to this map's fixed slot count.
 * putField stamps the slot count onto the field and replaces any field with the same id. equals
 * compares two maps by slot count, field count and each field whose id FieldHelper does not
 * exclude.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A field map.
 */
public class FieldMap {

    /**
     * Default indexes.
     */
    public static final int[] defaultIndexes = { 0, 1, 2, 3, 4 };



    /**
     * The entries.
     */
    public final Map<Short, Field2> entries = new HashMap<>();


    /**
     * Returns the same static array instance on every call.
     */
    public static int[] getDefaultIndexes() {
        return defaultIndexes;
    }

    public int revision = 0;

    public final int slotCount;

    /**
     * Creates an empty field map.
     *
     * @param slotCount The slot count handed to every field that is added.
     */
    public FieldMap(final int slotCount) {
        this.slotCount = slotCount;
    }

    /**
     * Returns the fields.
     *
     * @return The fields.
     */
    public Field2[] getFields() {
        // Field order follows HashMap iteration, which is unspecified and may differ between two
        // equal maps.
        return this.entries.values().toArray(new Field2[this.entries.size()]);
    }

    /**
     * Returns the slot count.
     *
     * @return The slot count.
     */
    public int getSlotCount() {
        return this.slotCount;
    }

    /**
     * Gets the field of the given field ID.
     *
     * @param field The field ID.
     * @return The field.
     */
    public Field2 getField(final short field) {
        return this.entries.get(field);
    }

    /**
     * Gets the number of fields.
     *
     * @return The number of fields.
     */
    public int getFieldCount() {
        return this.entries.size();
    }

    /**
     * Compares slot count, field count and each compared field.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj instanceof FieldMap) {
            final FieldMap other = (FieldMap) obj;

            // Only fields of the other map are looked up here. With 3 fields in each map and one
            // of them excluded, just the other 2 are compared against this map.
            if ((other.getSlotCount() == this.slotCount) && (other.getFieldCount() == this.getFieldCount())) {
                // Iterate over all of the fields in the other field map to compare with fields from this
                // field map.
                for (final Field2 target : other.getFields()) {
                    // Fields flagged by the helper are not compared.
                    if (!FieldHelper.isExcluded(target.getId())) {
                        // Null when this map lacks that id; the target field's equals then decides
                        // the result.
                        final Field2 source = this.entries.get(target.getId());

                        // Fail if any field is not equal.
                        if (!target.equals(source)) {
                            return false;
                        }
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Hashes the slot count and field count, both of which equals compares.
     */
    @Override
    public int hashCode() {
        return (31 * this.slotCount) + this.getFieldCount();
    }

    /**
     * Adds the field to the field map.
     *
     * @param field The field value.
     * @return The previous field.
     */
    public Field2 putField(final Field2 field) {
        // Mutates the passed field before storing it, so a field added to two maps keeps the slot
        // count of the later one. Returns the displaced field with the same id, or null.
        field.setSlotCount(this.slotCount);

        return this.entries.put(field.getId(), field);
    }
}
