/*
 * Builder in which each setter first calls copyOnWrite and then writes to the RecordMessage held
 * in instance; that call must come before every mutation.
 */
package unnamed;

import java.util.Map;

public final class RecordBuilder extends MessageBuilder implements MessageOrBuilder
{
    public final void setName(
            String value) {
        copyOnWrite();
        RecordMessage.setName((RecordMessage) instance, value);
    }

    public final void setSource(RecordSource value) {
        copyOnWrite();
        RecordMessage.setSource(
                (RecordMessage) instance, value);
    }

    public final void setCount(int value) {
        copyOnWrite();
        RecordMessage.setCount((RecordMessage) instance, value);
    }

    public final void putAllLabels(
            Map values) {
        copyOnWrite();
        // putAll replaces labels whose keys already exist and keeps the other labels.
        RecordMessage.getMutableLabels((RecordMessage) instance)
                .putAll(values);
    }

    public RecordBuilder(
            com.google.protobuf.g parent) {
        super(parent);
    }
}
