/*
 * Drives the character-guessing JSON endpoints through MockMvc against the full Spring context,
 * checking hint search, guesses, the session-held secret character and the game reset. Tests that
 * share a MockHttpSession depend on call order: a guess made on /api/char is expected to change
 * what later hint or reset calls in that session return. Filters travel as the ratings and maxArc
 * request parameters, and each assertion reads fields of the returned JSON with JsonPath.
 */
package org.example;

import com.jayway.jsonpath.JsonPath;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.lessThanOrEqualTo;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
class CharactControllerTest {

    @Autowired
    MockMvc mvc;

    @Test
    void hintsMatchAnyCaseHonourFiltersAndLeaveOutGuessedNames() throws Exception {
        // One session is shared by the first and last hint requests, so the guess made between
        // them is expected to hide Jotaro Kujo from the later hints.
        MockHttpSession session = new MockHttpSession();
        // An all-uppercase query is expected to match the mixed-case name, and the image is
        // expected to be the placeholder path.
        mvc.perform(get("/api/hint").param("hint", "JOTARO").session(session))
                .andExpect(jsonPath("$[0].name").value("Jotaro Kujo"))
                .andExpect(jsonPath("$[0].img").value("/blank.png"));
        // No session here: with rating 3 and arcs up to 2, names containing o are expected as
        // exactly this list in this order, since contains checks both.
        mvc.perform(get("/api/hint").param("hint", "o").param("ratings", "3").param("maxArc", "2"))
                .andExpect(jsonPath("$[*].name", contains("Hol Horse", "Reimi Sugimoto")));
        // The guess response is not checked; only its effect on the session matters to the next
        // request.
        mvc.perform(get("/api/char").param("charact", "Jotaro Kujo").session(session));
        // The query jo still matches other names such as Jolyne Cujoh, so the missing Jotaro Kujo
        // comes from the earlier guess and not from an empty result.
        mvc.perform(get("/api/hint").param("hint", "jo").session(session))
                .andExpect(jsonPath("$[*].name", not(hasItem("Jotaro Kujo"))))
                .andExpect(jsonPath("$[*].name", hasItem("Jolyne Cujoh")));
    }

    @Test
    void guessReturnsTheCharacterInAnyCaseAndUnknownIsNotFound() throws Exception {
        // Mixed-case input is expected to resolve to the properly cased name, with height as a
        // plain number.
        mvc.perform(get("/api/char").param("charact", "giorno GIOVANNA"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.name").value("Giorno Giovanna"))
                .andExpect(jsonPath("$.stand").value("Gold Experience"))
                .andExpect(jsonPath("$.height").value(172));
        // A name with no matching character is expected to give 404.
        mvc.perform(get("/api/char").param("charact", "Nobody")).andExpect(status().isNotFound());
    }

    @Test
    void secretStaysInTheSessionUntilTheFiltersNoLongerFitIt() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The first draw fixes the secret; five more requests with the same session and rating 1
        // must return the same name.
        String first = secretName(session);
        for (int i = 0; i < 5; i++) {
            assertEquals(first, secretName(session));
        }
        // Rating 3 no longer fits a rating-1 secret, so a fitting secret is expected in its place.
        mvc.perform(get("/api/char").param("charact", "secret").param("ratings", "3").param("maxArc", "2").session(session))
                .andExpect(jsonPath("$.rating").value(3))
                .andExpect(jsonPath("$.arcOrder", lessThanOrEqualTo(2)));
    }

    @Test
    void newGameDrawsAFittingSecretAndClearsTheGuessedNames() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // Guessing Dio Brando first gives the reset a guessed name to clear.
        mvc.perform(get("/api/char").param("charact", "Dio Brando").session(session));
        mvc.perform(post("/api/char/reset").param("ratings", "2").param("maxArc", "3").session(session))
                .andExpect(jsonPath("$.rating").value(2))
                .andExpect(jsonPath("$.arcOrder", lessThanOrEqualTo(3)));
        // Dio Brando showing up in hints again shows the reset cleared the guessed names.
        mvc.perform(get("/api/hint").param("hint", "dio").session(session))
                .andExpect(jsonPath("$[*].name", contains("Dio Brando")));
    }

    /**
     * Asks for the secret under a rating-1 filter, asserts its rating, and returns its name read
     * from the raw body.
     */
    private String secretName(MockHttpSession session) throws Exception {
        String body = mvc.perform(get("/api/char").param("charact", "secret").param("ratings", "1").session(session))
                .andExpect(jsonPath("$.rating").value(1))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.name");
    }
}
