/*
 * Forwards the root path to main.html internally, without a client redirect.
 */
package org.example;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class PageController {

    @GetMapping("/")
    public String main() {
        return "forward:/main.html";
    }
}
