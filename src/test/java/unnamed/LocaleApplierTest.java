package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class LocaleApplierTest {

    @Test
    void parsesLengthsInMetresAndAnglesInDegreesAndRejectsOtherText() {
        Locale before = Locale.getDefault(Locale.Category.FORMAT);
        Locale.setDefault(Locale.Category.FORMAT, Locale.US);
        try {
            assertEquals(0.25, LocaleApplier.parse("25 cm", MeasureKind.LENGTH).doubleValue(), 1e-9);
            assertEquals(2.0, LocaleApplier.parse("2", MeasureKind.LENGTH).doubleValue(), 1e-9);
            assertNull(LocaleApplier.parse("2 parsecs", MeasureKind.LENGTH));
            assertNull(LocaleApplier.parse("abc", MeasureKind.LENGTH));
            assertEquals(180, AngleUnit.DEGREE.parse(Double.toString(Math.PI) + " rad", true).doubleValue(), 1e-9);
            assertNull(AngleUnit.DEGREE.parse("1 rad", false));
        } finally {
            Locale.setDefault(Locale.Category.FORMAT, before);
        }
    }
}
