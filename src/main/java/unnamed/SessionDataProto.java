/*
 * Protocol-buffer message with optional session, event and app info plus a repeated item list;
 * bitField bits 1, 2 and 4 record whether each singular field is present. The parsing constructor
 * reads tags until the input ends. It merges a repeated singular field into its earlier value,
 * collects items into a list that is frozen at the end, and keeps unrecognised fields as bytes.
 * isInitialized and getSerializedSize cache their results. writeTo calls getSerializedSize first,
 * then writes fields in number order, then extensions bounded by 200 and the unknown bytes.
 */
package unnamed;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class SessionDataProto extends AbstractGeneratedMessage {
    public static final MessageParser2 PARSER = new MessageParser2(17);
    public static final SessionDataProto DEFAULT_INSTANCE;
    public AppInfo appInfo;
    public int bitField;
    public EventInfo eventInfo;
    public List items;
    /**
     * -1 means not yet computed, 1 means initialized and 0 means not initialized.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 means the size has not been computed yet.
     */
    public int memoizedSerializedSize = -1;
    public final UnknownFields unknownFields;
    public SessionInfo sessionInfo;

    @Override
    public final AbstractMessageBuilder getParserForType() {
        return SessionDataBuilder.create();
    }

    @Override
    public final AbstractMessageBuilder toBuilder() {
        SessionDataBuilder create = SessionDataBuilder.create();
        // The new builder starts empty and is filled from this message, giving an editable copy.
        create.mergeFrom(this);
        return create;
    }

    public SessionDataProto() {
        this.unknownFields = UnknownFields.EMPTY;
    }

    @Override
    public final AbstractSelector getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        // Only present event and app info are checked, and session info never is; for example,
        // bitField 3 checks eventInfo and skips appInfo.
        if ((this.bitField & 2) == 2) {
            if (!this.eventInfo.isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((this.bitField & 4) == 4) {
            if (!this.appInfo.isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        // Every list item must be initialized; any failure caches 0, so later calls return false
        // at once.
        for (int i = 0; i < this.items.size(); i++) {
            if (!((ItemInfo) this.items.get(i)).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        if (!extensionsAreInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    public SessionDataProto(SessionDataBuilder sessionDataBuilder) {
        super(sessionDataBuilder);
        this.unknownFields = sessionDataBuilder.unknownFields;
    }

    @Override
    public final int getSerializedSize() {
        int size;
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        // Each present field adds its tagged, length-delimited size; for example, bitField 5
        // counts fields 1 and 3 and skips the event.
        if ((this.bitField & 1) == 1) {
            size = ProtoOutput.computeMessageSize(1, this.sessionInfo);
        } else {
            size = 0;
        }
        if ((this.bitField & 2) == 2) {
            size += ProtoOutput.computeMessageSize(2, this.eventInfo);
        }
        if ((this.bitField & 4) == 4) {
            size += ProtoOutput.computeMessageSize(3, this.appInfo);
        }
        for (int i = 0; i < this.items.size(); i++) {
            size += ProtoOutput.computeMessageSize(4, (AbstractSelector) this.items.get(i));
        }
        // The inherited size term and the raw unknown-field bytes are added before the total is
        // cached.
        int unknownFieldsSerializedSize = getUnknownFieldsSerializedSize() + size;
        this.memoizedSerializedSize = this.unknownFields.size() + unknownFieldsSerializedSize;
        return this.memoizedSerializedSize;
    }

    static {
        // The default instance holds each nested type's default and an empty list; its bitField is
        // 0, so none of them are written.
        SessionDataProto sessionDataProto = new SessionDataProto();
        DEFAULT_INSTANCE = sessionDataProto;
        sessionDataProto.sessionInfo = SessionInfo.DEFAULT_INSTANCE;
        sessionDataProto.eventInfo = EventInfo.DEFAULT_INSTANCE;
        sessionDataProto.appInfo = AppInfo.DEFAULT_INSTANCE;
        sessionDataProto.items = Collections.EMPTY_LIST;
    }

    public SessionDataProto(ProtoInput protoInput, KeyedRegistry keyedRegistry) {
        try {
            SingleFieldBuilder sessionInfoBuilder;
            SingleFieldBuilder eventInfoBuilder;
            AppInfoBuilder appInfoBuilder;
            // Fields start at their defaults, so an absent field reads as its default instance and
            // not as null.
            this.sessionInfo = SessionInfo.DEFAULT_INSTANCE;
            this.eventInfo = EventInfo.DEFAULT_INSTANCE;
            this.appInfo = AppInfo.DEFAULT_INSTANCE;
            this.items = Collections.EMPTY_LIST;
            ByteStringOutputStream byteStringOutputStream = new ByteStringOutputStream();
            // The unknown fields met while parsing are written into this buffer, which becomes
            // unknownFields at the end.
            ProtoOutput newInstance = ProtoOutput.newInstance(byteStringOutputStream, 1);
            boolean done = false;
            int mutableBits = 0;
            while (!done) {
                try {
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // readTag returns 0 at the end of input, which ends the loop; each tag is
                        // the field number shifted left by 3 OR'd with wire type 2, so 10, 18, 26
                        // and 34 are fields 1 to 4.
                        int readTag = protoInput.readTag();
                        if (readTag != 0) {
                            if (readTag == 10) {
                                // A second occurrence of field 1 is merged with the first: the old
                                // value goes into a builder, the new one is merged over it, and
                                // the result replaces both.
                                if ((this.bitField & 1) == 1) {
                                    SessionInfo sessionInfo2 = this.sessionInfo;
                                    sessionInfo2.getClass();
                                    sessionInfoBuilder = new SingleFieldBuilder(3);
                                    sessionInfoBuilder.defaultValue = ImmutableLists.EMPTY;
                                    sessionInfoBuilder.mergeSessionInfo(sessionInfo2);
                                } else {
                                    sessionInfoBuilder = null;
                                }
                                SessionInfo sessionInfo3 = (SessionInfo) protoInput.readMessage(SessionInfo.PARSER, keyedRegistry);
                                this.sessionInfo = sessionInfo3;
                                if (sessionInfoBuilder != null) {
                                    sessionInfoBuilder.mergeSessionInfo(sessionInfo3);
                                    this.sessionInfo = sessionInfoBuilder.build();
                                }
                                this.bitField |= 1;
                            } else if (readTag == 18) {
                                // Field 2 follows the same merge rule, but its result comes from
                                // buildPartial.
                                if ((this.bitField & 2) == 2) {
                                    EventInfo eventInfo2 = this.eventInfo;
                                    eventInfo2.getClass();
                                    eventInfoBuilder = new SingleFieldBuilder(1);
                                    eventInfoBuilder.defaultValue = Collections.EMPTY_LIST;
                                    eventInfoBuilder.mergeEventInfo(eventInfo2);
                                } else {
                                    eventInfoBuilder = null;
                                }
                                EventInfo eventInfo3 = (EventInfo) protoInput.readMessage(EventInfo.PARSER, keyedRegistry);
                                this.eventInfo = eventInfo3;
                                if (eventInfoBuilder != null) {
                                    eventInfoBuilder.mergeEventInfo(eventInfo3);
                                    this.eventInfo = eventInfoBuilder.buildPartial();
                                }
                                this.bitField |= 2;
                            } else if (readTag == 26) {
                                if ((this.bitField & 4) == 4) {
                                    AppInfo appInfo2 = this.appInfo;
                                    appInfo2.getClass();
                                    appInfoBuilder = AppInfoBuilder.create();
                                    appInfoBuilder.mergeFrom(appInfo2);
                                } else {
                                    appInfoBuilder = null;
                                }
                                AppInfo appInfo3 = (AppInfo) protoInput.readMessage(AppInfo.PARSER, keyedRegistry);
                                this.appInfo = appInfo3;
                                if (appInfoBuilder != null) {
                                    appInfoBuilder.mergeFrom(appInfo3);
                                    this.appInfo = appInfoBuilder.build();
                                }
                                this.bitField |= 4;
                            } else if (readTag != 34) {
                                // A false result ends parsing; otherwise the field's bytes go into
                                // the unknown-field buffer.
                                if (!parseUnknownField(protoInput, newInstance, keyedRegistry, readTag)) {
                                    done = true;
                                }
                            } else {
                                // Bit 8 of mutableBits marks that items has been replaced by a
                                // private ArrayList. The shared empty list is therefore never
                                // mutated, and the list is created only once.
                                if ((mutableBits & 8) != 8) {
                                    this.items = new ArrayList();
                                    mutableBits |= 8;
                                }
                                this.items.add(protoInput.readMessage(ItemInfo.PARSER, keyedRegistry));
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The error carries the partly parsed message so that callers can inspect
                        // it.
                        e.unfinishedMessage = this;
                        throw e;
                    } catch (IOException e) {
                        // A plain IOException is wrapped with the same message so that callers see
                        // a single exception type.
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                        wrapped.unfinishedMessage = this;
                        throw wrapped;
                    }
                } catch (Throwable thrown) {
                    // Even on failure the list is frozen, the unknown bytes are kept and the
                    // message is made immutable before rethrowing, so unfinishedMessage is in a
                    // finished state.
                    if ((mutableBits & 8) == 8) {
                        this.items = DesugarCollections.unmodifiableList(this.items);
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        newInstance.flush();
                    } catch (IOException ignored) {
                    } finally {
                        // The finally block assigns unknownFields even when flush fails; that
                        // IOException is ignored.
                        this.unknownFields = byteStringOutputStream.toByteString();
                    }
                    makeImmutable();
                    throw thrown;
                }
            }
            if ((mutableBits & 8) == 8) {
                this.items = DesugarCollections.unmodifiableList(this.items);
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                newInstance.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = byteStringOutputStream.toByteString();
            }
            makeImmutable();
        } catch (Throwable thrown) {
            // Passes the original throwable on unchanged, so the constructor can throw checked
            // parse errors it does not declare.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void writeTo(ProtoOutput protoOutput) {
        // Called for its side effect of caching the sizes before anything is written.
        getSerializedSize();
        FormatHolder extensions = new FormatHolder(this);
        if ((this.bitField & 1) == 1) {
            protoOutput.writeMessage(1, this.sessionInfo);
        }
        if ((this.bitField & 2) == 2) {
            protoOutput.writeMessage(2, this.eventInfo);
        }
        if ((this.bitField & 4) == 4) {
            protoOutput.writeMessage(3, this.appInfo);
        }
        // Items are written in list order, each as field 4.
        for (int i = 0; i < this.items.size(); i++) {
            protoOutput.writeMessage(4, (AbstractSelector) this.items.get(i));
        }
        extensions.writeExtensions(200, protoOutput);
        protoOutput.writeUnknownFields(this.unknownFields);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable propagates as it is; the
        // RuntimeException return type only lets a caller write "throw".
        throw (T) thrown;
    }
}
