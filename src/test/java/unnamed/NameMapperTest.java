package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Without its lookup tables the mapper hands every name back as it came, so plugin classes load under their own names. */
class NameMapperTest {

    @Test
    void descriptorKeepsArrayAndClassForm() {
        assertEquals("[[Lp/Q;", NameMapper.remapDescriptor("[[Lp/Q;"));
    }

    @Test
    void methodNameStaysWhenNoTableIsLoaded() {
        assertEquals("run", NameMapper.remapMethod("run", Runnable.class, new Class[0]));
    }

    @Test
    void fieldNameStaysWhenNoTableIsLoaded() {
        assertEquals("INSTANCE", NameMapper.remapField(PluginLoader.class, "INSTANCE"));
    }
}
