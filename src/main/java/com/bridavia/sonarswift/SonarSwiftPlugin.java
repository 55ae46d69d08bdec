package com.bridavia.sonarswift;

import org.sonar.api.Plugin;

/**
 * La clase `SonarSwiftPlugin` es el punto de entrada principal para nuestro plugin de Sonar.
 * La clase `Plugin` viene incluida en la API de Sonar.
 * Esta clase necesita implementar el metodo 'define' de la interfaz `Plugin`
 */
public class SonarSwiftPlugin implements Plugin {

  /**
   * El metodo `define` es de la clase `Plugin` y la registra, asi SonarQube lo encontrará y lo
   * llamará.
   *
   * @param context Este parametro es proporcionado por SonarQube y vamos a usarlo para registrar
   *          nuestros componentes
   */
  @Override
  public void define(Context context) {
    // These extensions work together: the sensor raises issues for rules from
    // SwiftRulesDefinition, and those rules and the profile hang on the language key in
    // SwiftLanguage.
    context.addExtensions(
        // Implementación de la clase `RulesDefinition` para crear el repositorio de reglas.
        SwiftRulesDefinition.class,
        // Implementación de la clase `Sensor` para realizar el analisis de ficheros.
        SwiftLintSensor.class,
        // Implementación de la clase `AbstractLanguage` para definir el lenguaje Swift.
        SwiftLanguage.class,
        // Implementación de la clase `BuiltInQualityProfilesDefinition` para definir el perfil
        // de calidad por defecto.
        SwiftQualityProfilesDefinition.class);
  }

}
