package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The project data the main window saves (SaveDataAction) and loads as pages (LoadPagesAction). */
class ProjectModelTest {

	@Test
	void savedSectionsLoadBackAsThePagesAndFillThePageRows() throws IOException {
		Project2 saved = new Project2();
		PropertyMap page = new PropertyMap();
		page.put("name", "Page 1");
		page.put("amount", 12);
		saved.getPages().add(page);
		saved.getPages().add(new PropertyMap());

		// written as SaveDataAction writes it
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		AmountFormat.writeHeader(out);
		for (DataSection section : saved.getModel().getItems())
			section.writeTo(out);
		out.flush();

		Project2 loaded = new Project2();
		loaded.refreshPages("amount", "name");
		assertTrue(loaded.loadPages(new InputReader2(new ByteArrayInputStream(bytes.toByteArray())), null));

		assertEquals(2, loaded.getPages().size());
		assertEquals("Page 1", loaded.getPages().get(0).get("name"));
		assertEquals("12", loaded.getPages().get(0).get("amount"));
		assertTrue(loaded.getPages().get(1).isEmpty());
		assertEquals(List.of("12", "Page 1"), List.of(loaded.getPageRows().get(0)));
	}

	@Test
	void aFileThatIsNoProjectDataIsRefusedAndAddsNoPage() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new DataOutputStream(bytes).writeUTF("something else");
		Project2 project = new Project2();
		List<PropertyMap> into = new ArrayList<PropertyMap>();

		assertThrows(IOException.class,
				() -> project.loadPages(new InputReader2(new ByteArrayInputStream(bytes.toByteArray())), into));
		assertTrue(into.isEmpty());
		assertTrue(project.getPages().isEmpty());
	}
}
