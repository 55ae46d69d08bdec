/*
 * Exercises the plugin wiring against the SonarQube API test doubles. Defining the plugin must
 * register exactly four extension classes. The language must report the key swift with the single
 * suffix .swift. The built-in profile named Default Swift must exist for swift with no rule
 * active.
 */
package com.bridavia.sonarswift;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.sonar.api.Plugin;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.internal.PluginContextImpl;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition;
import org.sonar.api.utils.Version;

public class SonarSwiftPluginTest {

  @Test
  public void defineRegistersTheExtensionsAndTheLanguage() {
    // The context carries a server-side Community runtime at version 9.9, which define can read
    // through the context.
    Plugin.Context context = new PluginContextImpl.Builder()
        .setSonarRuntime(SonarRuntimeImpl.forSonarQube(Version.create(9, 9),
            SonarQubeSide.SERVER, SonarEdition.COMMUNITY))
        .build();
    new SonarSwiftPlugin().define(context);

    // Comparing as sets ignores registration order and repeated entries, while a missing or extra
    // class still fails the test.
    assertEquals(new HashSet<>(Arrays.asList(SwiftRulesDefinition.class, SwiftLintSensor.class,
        SwiftLanguage.class, SwiftQualityProfilesDefinition.class)),
        new HashSet<>(context.getExtensions()));
    SwiftLanguage language = new SwiftLanguage();
    assertEquals("swift", language.getKey());
    assertArrayEquals(new String[] {".swift"}, language.getFileSuffixes());
  }

  @Test
  public void defaultSwiftProfileActivatesNoRule() {
    BuiltInQualityProfilesDefinition.Context context =
        new BuiltInQualityProfilesDefinition.Context();
    // A fresh profiles context holds only what this define call adds, so the empty rule count
    // belongs to this plugin's profile alone.
    new SwiftQualityProfilesDefinition().define(context);

    BuiltInQualityProfilesDefinition.BuiltInQualityProfile profile =
        context.profile("swift", "Default Swift");
    assertEquals("swift", profile.language());
    assertEquals(0, profile.rules().size());
  }
}
