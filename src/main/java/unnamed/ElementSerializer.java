package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;
/**
 * Pairs a descriptor with matching serialize and deserialize operations.
 */
public interface ElementSerializer {
  /**
   * Deserializes a value from the decoder.
   */
  Object deserialize(Decoder data);

  /**
   * Serializes the value into the encoder.
   */
  void serialize(Encoder data, Object value);

  /**
   * Describes the serialized structure.
   */
  SerialDescriptor getDescriptor();
}
