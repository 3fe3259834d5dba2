/*
 * Serves lookups over the character list, which is loaded once through Reader on first use and
 * kept for later calls. getHint does a case-insensitive substring search, skipping excluded names,
 * disallowed ratings and arcs past the limit. getCharact returns the first exact case-insensitive
 * name match, or null. randomCharact filters the same way, then picks uniformly from the matches
 * or from the whole list when none match.
 */
package org.example;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

import lombok.NoArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@NoArgsConstructor
public class CharactService {
    ArrayList<Charact> characts;
    /**
     * Seeded from the clock, so picks differ between runs.
     */
    Random random = new Random(System.currentTimeMillis());

    private void getCharacts() {
        if (characts == null) {
            characts = Reader.readCharacters();
        }
    }

    public ArrayList<HintDto> getHint(String line, Set<String> exclude, Set<Integer> allowedRatings, Integer maxArc) {
        ArrayList<HintDto> hints = new ArrayList<>();
        getCharacts();

        line = line.toLowerCase();
        for (Charact c : characts) {
            String lname = c.name.toLowerCase();
            if (exclude != null && exclude.contains(lname)) continue;

            if (allowedRatings != null && !allowedRatings.isEmpty()) {
                if (c.rating == null || !allowedRatings.contains(c.rating)) continue;
            }

            // фильтр по максимальной арке (включая)
            if (maxArc != null && c.arcOrder != null && c.arcOrder > maxArc) continue;

            // An empty query matches every name, because contains("") is always true.
            if (lname.contains(line)) {
                hints.add(new HintDto(c.name, c.img));
            }
        }

        return hints;
    }

    public Charact getCharact(String name) {
        getCharacts();

        name = name.toLowerCase();
        for (Charact c : characts) {
            if (c.name.toLowerCase().equals(name)) {
                return c;
            }
        }

        return null;
    }

    public Charact randomCharact(Set<Integer> allowedRatings) {
        return randomCharact(allowedRatings, null);
    }

    public Charact randomCharact(Set<Integer> allowedRatings, Integer maxArc) {
        getCharacts();
        
        ArrayList<Charact> pool = new ArrayList<>();
        for (Charact c : characts) {
            if (allowedRatings != null && !allowedRatings.isEmpty()) {
                if (c.rating == null || !allowedRatings.contains(c.rating)) continue;
            }
            // фильтр по максимальной арке (включая)
            if (maxArc != null && c.arcOrder != null && c.arcOrder > maxArc) continue;
            pool.add(c);
        }
        // For example, ratings {5} with no character rated 5 draws from all characters rather than
        // failing.
        if (pool.isEmpty()) {
            // если фильтр оказался пустым — fallback на весь список
            pool = characts;
        }
        
        // nextInt gives 0 to size-1. An empty character list makes it throw
        // IllegalArgumentException.
        return pool.get(random.nextInt(pool.size()));
    }

}
