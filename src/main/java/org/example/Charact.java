/*
 * Holds one character record built from "key: value" text lines and turns it back into that same
 * layout. set strips bracketed footnotes and trims each value, then stores it in the field named
 * by the key, parsing the numeric ones. format prints the fields as key/value lines closed by a
 * "!!!" line, which is the record separator Reader parses.
 */
package org.example;

import lombok.Data;

@Data
public class Charact {
    public String arc;
    public Integer arcOrder;
    public Integer rating;
    public String name;

    public String img;

    public String stand;
    public String standRange;
    public String standType;
    public String standImg;

    public String age;
    public String nationality;
    public String gender;
    public Integer height;

    /**
     * Keys that match no case are ignored, since the switch has no default. The footnote regex is
     * non-greedy, so "a[1]b[2]" becomes "ab" rather than "a".
     */
    public void set(String param, String element) {
        // убираем сноски вида [5] и т.п.
        element = element.replaceAll("\\[.*?\\]", "");
        element = element.trim();

        switch (param) {
            case "arc" -> arc = element;
            // A non-numeric value, such as "Unknown", makes Integer.valueOf throw
            // NumberFormatException.
            case "arcOrder" -> arcOrder = Integer.valueOf(element);
            case "rating" -> rating = Integer.valueOf(element);
            case "name" -> name = element;

            case "img" -> img = element;

            case "stand" -> stand = element;
            case "standRange" -> standRange = element;
            case "standType" -> standType = element;
            case "standImg" -> standImg = element;

            case "age" -> age = element.replace("[.*]", "");
            case "nationality" -> nationality = element;
            case "gender" -> gender = element;
            case "height" -> {
                // берём первое слово и оставляем только цифры: "175 см"/"1,75 m" -> "175"
                String h = element.split(" ")[0].replaceAll("[^0-9]", "");
                // A value with no digits, e.g. "Unknown", leaves an empty string, so height
                // becomes null instead of failing.
                height = h.isEmpty() ? null : Integer.valueOf(h);
            }
        }
    }

    /**
     * Each line has the form "key: value" with a one-space separator. That lets Reader split on ":
     * " and feed the lines back through set.
     */
    public String format() {
        return """
                name: %s
                rating: %s
                arc: %s
                arcOrder: %s
                img: %s
                stand: %s
                standRange: %s
                standType: %s
                standImg: %s
                age: %s
                nationality: %s
                gender: %s
                height: %s
                !!!
                """.formatted(name, rating, arc, arcOrder, img, stand, standRange, standType, standImg, age, nationality, gender, height);
    }

    @Override
    public String toString() {
        return "Charact{" +
                "arc='" + arc + '\'' +
                ", arcOrder='" + arcOrder + '\'' +
                ", rating=" + rating +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", stand='" + stand + '\'' +
                ", standRange='" + standRange + '\'' +
                ", standType='" + standType + '\'' +
                ", standImg='" + standImg + '\'' +
                ", age='" + age + '\'' +
                ", nationality='" + nationality + '\'' +
                ", gender='" + gender + '\'' +
                ", height=" + height +
                '}';
    }

}
