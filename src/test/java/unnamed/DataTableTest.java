package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DataTableTest {

    private static FilterChange filterOn(String column, String text) {
        PropertyMap values = new PropertyMap();
        values.put("filter", new FilterElement(new FilterTerm(column, FieldType.TEXT, text, Operator.CONTAINS)));
        return new FilterChange(values);
    }

    @Test
    void filterFindsTheValuesOfARowByTheColumnNamesOfTheResults() {
        QueryResults results = new QueryResults("key", "Stations", null, "",
                new QueryResults.Model(new Object[][] { { "north", "A1" }, { "south", "B2" }, { "east", "A3" } },
                        new String[] { "name", "code" }));
        DataTable table = new DataTable();
        results.setTable(table);
        table.setColumnInfo(results.getModel().getColumnInfo());

        table.onChanged(filterOn("code", "A"));
        assertEquals(2, table.getRowCount());
        assertEquals("east", table.getValueAt(1, 0));

        table.onChanged(filterOn("unknown", "A"));
        assertEquals(0, table.getRowCount());

        table.onCleared(null);
        assertEquals(3, table.getRowCount());
    }
}
