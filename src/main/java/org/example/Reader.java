/*
 * Parses the classpath resource output.txt into characters. Each "key: value" line goes to
 * Charact.set until a "!!!" line closes the record. At that point the arc name sets arcOrder, and
 * the record is kept only if no earlier record has the same name. After parsing, records with a
 * named stand but a standType of "null" are printed. The whole list is then rewritten through
 * Charact.format to newOutput.txt in the working directory.
 */
package org.example;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public class Reader {
    public static ArrayList<Charact> readCharacters() {
        ArrayList<Charact> characts = new ArrayList<>();

        Charact c = new Charact();
        boolean duplicate = false;
        for (String line : read("output.txt")) {

            if (line.equals("!!!")) {
                duplicate = false;
                for (Charact cha : characts) {
                    if (cha.name.equals(c.name)) {
                        duplicate = true;
                        break;
                    }
                }
                // A known arc name overrides any arcOrder line read for this record. Other arc
                // names keep whatever arcOrder was set.
                switch (c.arc) {
                    case "Stardust Crusaders" -> c.arcOrder = 1;
                    case "Diamond is Unbreakable" -> c.arcOrder = 2;
                    case "Vento Aureo" -> c.arcOrder = 3;
                    case "Stone Ocean" -> c.arcOrder = 4;
                    case "Steel Ball Run" -> c.arcOrder = 5;
                    case "JoJolion" -> c.arcOrder = 6;
                }
                // Name comparison is exact and case-sensitive, and the first occurrence wins.
                if (!duplicate) characts.add(c);
                // A fresh object is needed so later lines don't change the record just stored.
                c = new Charact();
            }
            else {
                // Only the text between the first and second ": " is kept, so "stand: A: B" stores
                // "A". A line with no ": " stores "Unknown".
                c.set(line.split(": ")[0],
                        line.split(": ").length >= 2 ? line.split(": ")[1] : "Unknown");
            }
        }
        
        for (Charact cha : characts) {
            if (!cha.stand.equals("Unknown") &&
                    !cha.stand.equals("Unnamed Stand") && cha.standType.equals("null"))
                System.out.println(cha);
        }
        writeCharacters(characts);
        return characts;
    }

    public static ArrayList<String> read(String filename) {
        try {
            InputStream is = Reader.class.getClassLoader().getResourceAsStream(filename);
            ArrayList<String> list = new ArrayList<>();
            // Bytes are decoded with the platform default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line;
            while ((line = br.readLine()) != null) {
                list.add(line);
            }
            br.close();
            return list;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void write(String filename, String text) {
        try {
            // FileWriter truncates any existing file, and a relative name resolves against the
            // working directory.
            BufferedWriter bw = new BufferedWriter(new FileWriter(filename));

            bw.write(text);

            bw.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void writeCharacters(ArrayList<Charact> characts) {
        StringBuilder sb = new StringBuilder();
        for (Charact c : characts) {
            sb.append(c.format());
        }
        write("newOutput.txt", sb.toString());
    }
}
