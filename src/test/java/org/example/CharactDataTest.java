/*
 * Unit-tests Charact field parsing and the character list from Reader, without starting Spring.
 * One test feeds raw text through Charact.set and checks footnote stripping and height conversion
 * to whole centimetres; the other checks the full list for unique names and arc order.
 */
package org.example;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CharactDataTest {

    @Test
    void setStripsFootnotesAndReadsHeights() {
        Charact c = new Charact();
        // Bracketed markers and trailing spaces are expected to be dropped, with or without a
        // space before the bracket.
        c.set("name", "Jotaro Kujo[5] ");
        c.set("stand", "Star Platinum [note 2]");
        assertEquals("Jotaro Kujo", c.name);
        assertEquals("Star Platinum", c.stand);
        c.set("height", "175 cm");
        assertEquals(175, c.height);
        // Metres with a comma decimal are expected to become centimetres, so 1,75 m gives 175.
        c.set("height", "1,75 m[3]");
        assertEquals(175, c.height);
        // Text that holds no height is expected to clear the earlier value to null.
        c.set("height", "Unknown");
        assertNull(c.height);
    }

    @Test
    void readCharactersGivesEachNameOnceWithArcOrderFromArc() {
        // An arc's position in this list plus one is the expected arcOrder; an arc not listed
        // gives indexOf -1, so arcOrder 0.
        List<String> arcs = List.of("Stardust Crusaders", "Diamond is Unbreakable", "Vento Aureo",
                "Stone Ocean", "Steel Ball Run", "JoJolion");
        List<Charact> characts = Reader.readCharacters();
        HashSet<String> names = new HashSet<>();
        for (Charact c : characts) {
            // add returns false on a repeated name, failing with that name as the message.
            assertTrue(names.add(c.name), c.name);
            assertEquals(arcs.indexOf(c.arc) + 1, c.arcOrder, c.name);
        }
        Charact josuke = characts.stream().filter(c -> c.name.equals("Josuke Higashikata")).findFirst().orElseThrow();
        assertEquals("Diamond is Unbreakable", josuke.arc);
    }
}
