/*
 * Collects custom attributes into one reusable list while keeping garbage low: every add method
 * takes a ReusableCustomAttribute from the pool, fills its key and value text, and appends it to
 * the list. build hands out that same live list. clear (or begin) returns the pooled entries and
 * empties the list, so a caller runs begin, several adds, then build, and must finish reading the
 * result before the next begin.
 */
package lansaren.ember.util;

import com.epam.deltix.dfp.Decimal;

import lansaren.anvil.util.ObjectPool;
import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;
import lansaren.ember.message.trade.CustomAttribute;
import lansaren.ember.message.trade.MutableCustomAttribute;
import lansaren.util.collections.generated.ObjectArrayList;
import lansaren.util.collections.generated.ObjectList;

/**
 * Builder for list of {@link CustomAttribute} items. Reuse it to reduce garbage.
 */
public class CustomAttributeListBuilder {

    /**
     * The list that build returns; it holds only pooled attributes, each borrowed by one add call.
     */
    protected final ObjectArrayList<CustomAttribute> attributeList;
    /**
     * Supplies the attribute objects that clear gives back, so later lists reuse them instead of
     * allocating.
     */
    protected final ObjectPool<ReusableCustomAttribute> attributePool;

    public CustomAttributeListBuilder() {
        this(4);
    }

    public CustomAttributeListBuilder(int initialCapacity) {
        // The same number sizes both the pool and the list, so a list of up to that many
        // attributes fits the starting capacity; the default is 4.
        attributePool = new ObjectPool<>(initialCapacity, ReusableCustomAttribute::new);
        attributeList = new ObjectArrayList<>(initialCapacity);
    }

    public CustomAttributeListBuilder begin() {
        return clear();
    }

    public CustomAttributeListBuilder add(CustomAttribute source) {
        ReusableCustomAttribute attribute = attributePool.borrow();
        // The source's key and value text are copied into a pooled object, so the caller may
        // change or reuse the source afterwards. The pooled object is cleared first, so nothing of an
        // earlier list is left in it.
        attribute.clear();
        attribute.copyFrom(source);
        attributeList.add(attribute);

        return this;
    }

    public CustomAttributeListBuilder addDecimal(int key, @Decimal long value) {
        ReusableCustomAttribute attribute = attributePool.borrow();
        // setKey and the value setter overwrite key, both flags and the text, so nothing from an
        // earlier use stays in the borrowed object.
        attribute.setKey(key);
        attribute.setValueAsDecimal(value);
        attributeList.add(attribute);

        return this;
    }

    public CustomAttributeListBuilder addTimestamp(int key, @Timestamp long value) {
        ReusableCustomAttribute attribute = attributePool.borrow();
        attribute.setKey(key);
        attribute.setValueAsTimestamp(value);
        attributeList.add(attribute);

        return this;
    }

    public CustomAttributeListBuilder addInteger(int key, int value) {
        ReusableCustomAttribute attribute = attributePool.borrow();
        attribute.setKey(key);
        attribute.setValue(value);
        attributeList.add(attribute);

        return this;
    }

    public CustomAttributeListBuilder addInteger(int key, long value) {
        ReusableCustomAttribute attribute = attributePool.borrow();
        attribute.setKey(key);
        attribute.setValue(value);
        attributeList.add(attribute);

        return this;
    }

    public CustomAttributeListBuilder addBoolean(int key, boolean value) {
        ReusableCustomAttribute attribute = attributePool.borrow();
        attribute.setKey(key);
        attribute.setValue(value);
        attributeList.add(attribute);

        return this;
    }

    public CustomAttributeListBuilder addEnum(int key, Enum<?> value) {
        // Stores the constant's name as text, so a null enum throws NullPointerException here.
        return addText(key, value.name());
    }

    public CustomAttributeListBuilder addText(int key, CharSequence value) {
        ReusableCustomAttribute attribute = attributePool.borrow();
        attribute.setKey(key);
        attribute.setValue(value);
        attributeList.add(attribute);

        return this;
    }

    public CustomAttributeListBuilder addAlphanumeric(int key, @Alphanumeric long value) {
        ReusableCustomAttribute attribute = attributePool.borrow();
        attribute.setKey(key);
        attribute.setValueAsAlphanumeric(value);
        attributeList.add(attribute);

        return this;
    }

    public CustomAttributeListBuilder addChar(int key, char value) {
        ReusableCustomAttribute attribute = attributePool.borrow();
        attribute.setKey(key);
        attribute.setValue(value);
        attributeList.add(attribute);

        return this;
    }

    /**
     * Returns the builder's own list rather than a copy; its entries go back to the pool and are
     * overwritten after clear or begin, so use allocatingCopyAll to keep them longer.
     */
    public ObjectList<CustomAttribute> build() {
        return attributeList;
    }

    public CustomAttributeListBuilder clear() {
        for (int index = 0; index < attributeList.size(); index++) {
            CustomAttribute customAttribute = attributeList.get(index);
            // Only pooled objects go back to the pool; the shown add methods put nothing else in
            // the list.
            if(customAttribute instanceof ReusableCustomAttribute) {
                attributeList.set(index, null);
                attributePool.release((ReusableCustomAttribute) customAttribute);
            }
        }
        attributeList.clear();

        return this;
    }

    /**
     * Appends new MutableCustomAttribute objects built from each entry to result without clearing
     * it first, so the copies outlive the next clear.
     */
    public void allocatingCopyAll(ObjectArrayList<CustomAttribute> result) {
        for (int index = 0; index < attributeList.size(); index++) {
            result.add(new MutableCustomAttribute(attributeList.get(index)));
        }
    }

    public boolean isEmpty() {
        return attributeList.isEmpty();
    }
}
