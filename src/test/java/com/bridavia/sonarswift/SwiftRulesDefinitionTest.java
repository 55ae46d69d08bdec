/*
 * Defines the rules into a fresh context and checks the swift repository's fixed key and display
 * name. Its rule keys must equal the entries of the rules/rules.index classpath resource with
 * .json removed. The force_cast rule must carry the expected name, HTML description, severity,
 * type, tags and a constant per-issue remediation effort.
 */
package com.bridavia.sonarswift;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.Collectors;
import org.junit.Test;
import org.sonar.api.impl.server.RulesDefinitionContext;
import org.sonar.api.rules.RuleType;
import org.sonar.api.server.debt.DebtRemediationFunction;
import org.sonar.api.server.rule.RulesDefinition;

public class SwiftRulesDefinitionTest {

  @Test
  public void repositoryHoldsTheRulesOfTheIndex() throws Exception {
    RulesDefinitionContext context = new RulesDefinitionContext();
    new SwiftRulesDefinition().define(context);

    RulesDefinition.Repository repository = context.repository("sonarqube-mercadona-swift-rules");
    assertEquals("swift", repository.language());
    assertEquals("Example Swift Analyzer", repository.name());
    String index;
    // The index comes from the test classpath and is decoded as UTF-8; an entry X.json stands for
    // the rule key X.
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("rules/rules.index")) {
      index = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    // Trailing whitespace in the index is harmless because split drops trailing empty strings, but
    // leading whitespace would add an empty entry that matches no rule key.
    assertEquals(
        Arrays.stream(index.split("\\s+")).map(f -> f.replace(".json", ""))
            .collect(Collectors.toSet()),
        repository.rules().stream().map(RulesDefinition.Rule::key).collect(Collectors.toSet()));

    RulesDefinition.Rule rule = repository.rule("force_cast");
    assertEquals("Evitar el cast forzado", rule.name());
    assertEquals("<p>El cast forzado con <code>as!</code> provoca un fallo en tiempo de ejecución"
        + " si el tipo no coincide. Usa <code>as?</code> y trata el caso nulo.</p>",
        rule.htmlDescription());
    assertEquals("MAJOR", rule.severity());
    assertEquals(RuleType.BUG, rule.type());
    assertEquals(new HashSet<>(Arrays.asList("idiomatic")), rule.tags());
    // A constant per-issue function gives every force_cast issue the same base effort of 5min,
    // whatever the code involved.
    assertEquals(DebtRemediationFunction.Type.CONSTANT_ISSUE, rule.debtRemediationFunction().type());
    assertEquals("5min", rule.debtRemediationFunction().baseEffort());
  }
}
