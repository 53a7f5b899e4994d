package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class ShapeGroupParser {

  static com.airbnb.lottie.model.content.g parseShapeGroup(JsonReader reader, com.airbnb.lottie.f composition)
      throws IOException {
    String name = null;

    AnimatedValue start = null;
    AnimatedValue end = null;
    AnimatedTransform transform = null;
    boolean hidden = false;
    while (reader.e()) {
      switch (reader.a(propertyNames)) {
        case 0:
          name = reader.i();
          break;
        case 1:
          start = AnimatedValueParser.parse(reader, composition, false);
          break;
        case 2:
          end = AnimatedValueParser.parse(reader, composition, false);
          break;
        case 3:
          transform = AnimatedTransformParser.parse(reader, composition);
          break;
        case 4:
          hidden = reader.j();
          break;
        default:
          reader.m();
          break;
      }
    }

    return new com.airbnb.lottie.model.content.g(name, start, end, transform, hidden);
  }

  private static JsonReader.Options propertyNames =
      JsonReader.Options.of("", "", "", "", "");

  private ShapeGroupParser() {
  }
}
