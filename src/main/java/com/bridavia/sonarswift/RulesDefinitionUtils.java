package com.bridavia.sonarswift;

import org.sonar.api.rule.RuleKey;

public class RulesDefinitionUtils {

    private RulesDefinitionUtils() {
    }

    /**
     * Aplica el mapeo de reglas a la clave original.
     * Ejemplo: "SwiftLint:bloated_enum" devuelve "bloated_enum"
     *
     * @param swiftLintRuleId La clave original de la regla
     * @return La clave mapeada
     */
    public static String mapRule(String swiftLintRuleId) {
        // Elimina el prefijo anterior a ":" si lo hay
        if (swiftLintRuleId != null && swiftLintRuleId.contains(":")) {
            // Limit 2 keeps later colons in the rule part: "a:b:c" gives "b:c". Null or colon-free
            // ids are returned unchanged.
            String[] parts = swiftLintRuleId.split(":", 2); // Divide en maximo 2 partes
            return parts[1];
        }

        // Si no hay prefijo, devolvemos la clave original
        return swiftLintRuleId;
    }

    /**
     * Obtiene RuleKey con la clave del repositorio y el ID de la regla
     * 
     * @param ruleId Clave del problema
     * @return Clave Sonar para ese problema
     */
    public static RuleKey getRuleKey(String ruleId) {
        // The id must match a rule key loaded into this repository, or the issue has no rule to
        // attach to.
        return RuleKey.of(SwiftRulesDefinition.REPOSITORY_KEY, ruleId);
    }

  }
