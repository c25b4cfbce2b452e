/*
 * Adapts three encoding routines to the ObjectEncoder interface, choosing one by the kind value
 * fixed at construction.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.io.IOException;
import java.util.Map;

public final class EncoderAdapter implements ObjectEncoder {
    public final int kind;

    public EncoderAdapter(int kind) {
      this.kind = kind;
    }

    @Override
    public final void encode(Object object, Object context) throws IOException {
      switch (this.kind) {
        case 0:
          JsonDataEncoderBuilder.b(object, (ObjectEncoderContext)context);
          break;
        // Kind 1 expects a Map.Entry and adds two fields, the key under c.g and then the value
        // under c.h. Any other object type throws ClassCastException.
        case 1:
          Map.Entry entry = (Map.Entry)object;
          ObjectEncoderContext context2 = (ObjectEncoderContext)context;
          context2.add(com.google.firebase.encoders.proto.c.g, entry.getKey());
          context2.add(com.google.firebase.encoders.proto.c.h, entry.getValue());
          break;
        // Every kind other than 0 or 1, negative ones included, ends up here.
        default:
          ProtobufEncoder.Builder.a(object, (ObjectEncoderContext)context);
      }
    }
  }
