package com.bridavia.sonarswift;

import org.sonar.api.resources.AbstractLanguage;

/**
 * La clase `SwiftLanguage` proporciona una implementación de la clase `AbstractLanguage`.
 * Dentro del constructor usamos el metodo `super` para que nos define la clave y nombre del lenguaje 
 * y añadir los metodos `getFileSuffixes`. Así le decimos a SonarQube que analice los ficheros con 
 * extensión `swift`.
 */
public class SwiftLanguage extends AbstractLanguage {

  /**
   * Rules repository and quality profile use this key; changing it detaches them from the
   * language.
   */
  public static final String KEY = "swift";
  public static final String NAME = "Swift";

  public SwiftLanguage() {
    super(KEY, NAME);
  }

  @Override
  public String[] getFileSuffixes() {
    // Only files ending in .swift are indexed as Swift.
    return new String[] {".swift"};
  }
}
