/*
 * Reads one Lottie JSON object into a Repeater with its name, copy count, offset, transform and
 * hidden flag. Properties are matched by their index in propertyNames, and any unmatched property
 * is skipped.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.content.Repeater;
import com.airbnb.lottie.parser.AnimatableTransformParser;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class ShapeGroupParser {

  static Repeater parseShapeGroup(JsonReader reader, LottieComposition composition)
      throws IOException {
    String name = null;

    AnimatableFloatValue copies = null;
    AnimatableFloatValue offset = null;
    AnimatableTransform transform = null;
    boolean hidden = false;
    // The reader must already be inside the object, after beginObject. This loop stops at the
    // object's end and leaves endObject to the caller.
    while (reader.hasNext()) {
      switch (reader.selectName(propertyNames)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          copies = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 2:
          offset = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 3:
          transform = AnimatableTransformParser.parse(reader, composition);
          break;
        case 4:
          hidden = reader.nextBoolean();
          break;
        // A name not in propertyNames gives -1. Its value is skipped, so unknown properties do not
        // break parsing.
        default:
          reader.skipValue();
          break;
      }
    }

    // Properties that never appeared stay null, or false for hidden, when passed to the Repeater.
    return new Repeater(name, copies, offset, transform, hidden);
  }

  /**
   * The option order defines the case numbers above: index 0 is the name, 1 copies, 2 offset, 3
   * transform and 4 hidden.
   */
  private static JsonReader.Options propertyNames =
      JsonReader.Options.of("", "", "", "", "");

  private ShapeGroupParser() {
  }
}
