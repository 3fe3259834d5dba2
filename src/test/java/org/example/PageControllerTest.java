/*
 * Checks through MockMvc that the root path forwards to the static game page and that this page is
 * actually served. The second request confirms the forward target exists and contains the reset
 * endpoint path the page uses.
 */
package org.example;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
class PageControllerTest {

    @Autowired
    MockMvc mvc;

    @Test
    void rootForwardsToTheGamePageWhichIsServed() throws Exception {
        // forwardedUrl checks only the forward target, since MockMvc does not follow it; hence the
        // second request.
        mvc.perform(get("/")).andExpect(status().isOk()).andExpect(forwardedUrl("/main.html"));
        mvc.perform(get("/main.html")).andExpect(status().isOk())
                .andExpect(content().string(containsString("/api/char/reset")));
    }
}
