/*
 * REST endpoints for a guessing game whose state lives in the HTTP session: a randomly chosen
 * hidden character and a set of lowercase names already looked up. /hint suggests names, leaving
 * out tried ones and applying the rating and max-arc filters. /char returns either the hidden
 * character or a named one, and a named lookup adds that name to the tried set. /char/reset picks
 * a new hidden character and empties the tried set. A null or empty ratings list means no rating
 * filter.
 */
package org.example;

import jakarta.servlet.http.HttpSession;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
@AllArgsConstructor
public class CharactController {

    private final CharactService charactService;

    /**
     * Session attribute names for the hidden character and the tried-name set.
     */
    private static final String SECRET_KEY = "secretCharact";
    private static final String TRIED_KEY = "triedCharacts";

    /**
     * Creates the set on first use and stores it in the session. Callers add to the returned set
     * and so change session state directly.
     */
    @SuppressWarnings("unchecked")
    private Set<String> getTried(HttpSession session) {
        Set<String> tried = (Set<String>) session.getAttribute(TRIED_KEY);
        if (tried == null) {
            tried = new HashSet<>();
            session.setAttribute(TRIED_KEY, tried);
        }
        return tried;
    }

    @GetMapping("/hint")
    public List<HintDto> getHints(
            @RequestParam("hint") String hint,
            @RequestParam(value = "ratings", required = false) List<Integer> ratings,
            @RequestParam(value = "maxArc", required = false) Integer maxArc,
            HttpSession session
    ) {
        Set<String> tried = getTried(session);
        // Null and empty lists both become null, which CharactService treats as "any rating".
        // Duplicate ratings collapse in the set.
        Set<Integer> allowed = (ratings == null || ratings.isEmpty()) ? null : new HashSet<>(ratings);
        return charactService.getHint(hint, tried, allowed, maxArc);
    }

    @GetMapping("/char")
    public ResponseEntity<Charact> getCharact(
            @RequestParam("charact") String charact,
            @RequestParam(value = "ratings", required = false) List<Integer> ratings,
            @RequestParam(value = "maxArc", required = false) Integer maxArc,
            HttpSession session
    ) {
        // Any casing of "secret" returns the session's hidden character instead of looking up a
        // name.
        if ("secret".equalsIgnoreCase(charact)) {
            Charact secret =  (Charact) session.getAttribute(SECRET_KEY);
            // Re-picks when the stored character no longer fits the current filters. For example,
            // a stored rating of 3 with ratings=[1,2] draws a new one.
            if (secret == null || !matchesFilters(secret, ratings, maxArc)) {
                Set<Integer> allowed = (ratings == null || ratings.isEmpty()) ? null : new HashSet<>(ratings);
                secret = charactService.randomCharact(allowed, maxArc);
                session.setAttribute(SECRET_KEY, secret);
            }
            return ResponseEntity.ok(secret);
        }

        // The lookup is case-insensitive and returns null when no name matches, which becomes a
        // 404.
        Charact c = charactService.getCharact(charact);
        if (c == null) {
            return ResponseEntity.notFound().build();
        }

        // помечаем как "перебранный" в рамках сессии
        getTried(session).add(c.name.toLowerCase());
        return ResponseEntity.ok(c);
    }

    @PostMapping("/char/reset")
    public ResponseEntity<Charact> resetSecret(
            @RequestParam(value = "ratings", required = false) List<Integer> ratings,
            @RequestParam(value = "maxArc", required = false) Integer maxArc,
            HttpSession session
    ) {
        var allowed = (ratings == null || ratings.isEmpty()) ? null : new HashSet<>(ratings);
        Charact secret = charactService.randomCharact(allowed, maxArc);
        session.setAttribute(SECRET_KEY, secret);
        // A new round starts with an empty tried set, so every name shows up in hints again.
        session.setAttribute(TRIED_KEY, new HashSet<String>());
        return ResponseEntity.ok(secret);
    }

    /**
     * Mirrors the service filters. A null rating fails an active rating filter, but a null
     * arcOrder always passes maxArc. The limit is inclusive: arcOrder 4 passes maxArc 4 and fails
     * maxArc 3.
     */
    private boolean matchesFilters(Charact c, List<Integer> ratings, Integer maxArc) {
        if (ratings != null && !ratings.isEmpty()) {
            if (c.rating == null || !ratings.contains(c.rating)) {
                return false;
            }
        }
        if (maxArc != null) {
            if (c.arcOrder != null && c.arcOrder > maxArc) {
                return false;
            }
        }
        return true;
    }

}
