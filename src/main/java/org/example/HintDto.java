package org.example;

/**
 * DTO для автокомплита с возможностью отобразить картинку.
 */
public record HintDto(String name, String img) {}
