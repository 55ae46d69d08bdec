/*
 * Checks that mapping a rule id keeps null as null, leaves an id without a colon unchanged, and
 * removes only the text up to the first colon.
 */
package com.bridavia.sonarswift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RulesDefinitionUtilsTest {

  @Test
  public void mapRuleDropsOnlyTheFirstPrefix() {
    assertNull(RulesDefinitionUtils.mapRule(null));
    assertEquals("force_cast", RulesDefinitionUtils.mapRule("force_cast"));
    assertEquals("b:c", RulesDefinitionUtils.mapRule("a:b:c"));
  }
}
