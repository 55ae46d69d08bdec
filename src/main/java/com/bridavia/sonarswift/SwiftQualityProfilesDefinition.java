package com.bridavia.sonarswift;

import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition;

/**
 * La clase `SwiftQualityProfilesDefinition` define el perfil de calidad por defecto para Swift,
 * sin reglas activadas.
 */
public class SwiftQualityProfilesDefinition implements BuiltInQualityProfilesDefinition {

  @Override
  public void define(Context context) {
    NewBuiltInQualityProfile profile = context.createBuiltInQualityProfile("Default Swift",
        SwiftLanguage.KEY);
    // No rule is activated before done(), so this built-in profile starts empty.
    profile.done();
  }
}
