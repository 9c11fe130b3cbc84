/*
 * Checks the shape of the index tables by reflection and arithmetic. Every daily array must hold
 * 31 values within a range set by its name's suffix, and each sign's annual table must follow from
 * the previous sign's table by fixed shifts modulo 12.
 */
package ivr.horoscopoescorpio.indices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;

public class IndicesTest {

    @Test
    public void dailyArraysHoldOneEntryADayWithinTheirRanges() throws IllegalAccessException {
        Field[] fields = IndicesDiarios.class.getFields();
        assertEquals(30, fields.length);
        for (Field field : fields) {
            String name = field.getName();
            int[] values = (int[]) field.get(null);
            assertEquals(name, 31, values.length);
            // Only names ending in "_sc" plus one digit have a minimum of 1; for example "x_sc3"
            // allows 1 to 12.
            int min = name.matches(".*_sc\\d") ? 1 : 0;
            // Suffixes are tested in this order: "_ns" allows up to 95, "_cs" up to 14, any other
            // name containing "_sc" up to 12, and all remaining names have no upper limit.
            int max = name.endsWith("_ns") ? 95 : name.endsWith("_cs") ? 14 : name.contains("_sc") ? 12 : Integer.MAX_VALUE;
            for (int value : values) {
                assertTrue(name + " holds " + value, value >= min && value <= max);
            }
        }
    }

    @Test
    public void annualTablesShiftFromSignToSign() {
        int[][][] signs = {IndicesAnuales.indiceAries, IndicesAnuales.indiceTauro, IndicesAnuales.indiceGeminis,
                IndicesAnuales.indiceCancer, IndicesAnuales.indiceLeo, IndicesAnuales.indiceVirgo,
                IndicesAnuales.indiceLibra, IndicesAnuales.indiceEscorpio, IndicesAnuales.indiceSagitario,
                IndicesAnuales.indiceCapricornio, IndicesAnuales.indiceAcuario, IndicesAnuales.indicePiscis};
        for (int sign = 0; sign < 12; sign++) {
            // (sign + 11) % 12 wraps around, so Aries at index 0 is compared with Piscis at index
            // 11.
            int[][] previous = signs[(sign + 11) % 12];
            int[][] table = signs[sign];
            // Column 4 of row 0 moves five places from the previous sign; for example, 9 becomes
            // (9 + 5) % 12 = 2.
            assertEquals((previous[0][4] + 5) % 12, table[0][4]);
            for (int row = 0; row < 5; row++) {
                for (int column = 0; column < 4; column++) {
                    assertEquals((previous[row][column] + 1) % 12, table[row][column]);
                }
                // Column 4 rises by one per row from row 0; with table[0][4] = 2, row 3 holds 5.
                assertEquals((table[0][4] + row) % 12, table[row][4]);
            }
        }
    }
}
