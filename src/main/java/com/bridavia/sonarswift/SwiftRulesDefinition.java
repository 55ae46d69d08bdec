/*
 * Builds the Swift rule repository from classpath resources, where rules/rules.index names one
 * rule file per line and each named file under rules/ holds one rule as JSON. Gson parses each
 * rule file into RuleDefinition, which is then registered with its name, description, severity,
 * tags, type and a constant remediation effort. RulesDefinitionUtils uses the repository key to
 * build issue rule keys, so the sensor's issues land in this repository.
 */
package com.bridavia.sonarswift;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.rules.RuleType;
import org.sonar.api.server.rule.RulesDefinition;

/**
 * La clase `SwiftRulesDefinition` se encarga de cargar todas las reglas que se quieren
 * escanear
 */
public class SwiftRulesDefinition implements RulesDefinition {

    private static final Logger LOGGER = LoggerFactory.getLogger(SwiftRulesDefinition.class);
    public static final String REPOSITORY_KEY = "sonarqube-mercadona-swift-rules";
    public static final String LANGUAGE_KEY = SwiftLanguage.KEY;
    public static final String REPOSITORY_ANALYZER = "Example Swift Analyzer";

    /**
     * Field names must match the JSON keys in each rule file for Gson to fill them, type is the
     * integer code passed to RuleType.valueOf, and debt becomes the base effort.
     */
    private static class RuleDefinition {
        String key;
        String name;
        String htmlDescription;
        String severity;
        List<String> tags;
        int type;
        String debt;
    }

    @Override
    public void define(Context context) {

        // Creamos el repositorio para las reglas de Swift.
        NewRepository repository = context.createRepository(REPOSITORY_KEY, LANGUAGE_KEY)
                .setName(REPOSITORY_ANALYZER);

        // Obtenemos el stream del archivo de índice de reglas.
        InputStream indexStream = this.getClass().getClassLoader().getResourceAsStream("rules/rules.index");
        // Without the index the repository is still completed, but with no rules.
        if (indexStream == null) {
            LOGGER.error("No se encontró el archivo de índice de reglas (rules/rules.index)");
            repository.done();
            return;
        }

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(indexStream, StandardCharsets.UTF_8))) {
            Gson gson = new Gson();
            String ruleFile;

            // Itera a través de cada línea del archivo `rules.index` para obtener el nombre
            // de cada archivo de regla.
            while ((ruleFile = reader.readLine()) != null) {
                // Trimming keeps spaces around a file name in the index from breaking the resource
                // lookup.
                ruleFile = ruleFile.trim();

                // valid gathers both reasons to skip a line, an empty name and a missing resource,
                // so the stream is either parsed or closed below.
                boolean valid = true;

                // Descartar líneas vacías
                if (ruleFile.isEmpty()) {
                    valid = false;
                }

                String resourcePath = "rules/" + ruleFile;
                InputStream ruleStream = this.getClass().getClassLoader().getResourceAsStream(resourcePath);
                if (ruleStream == null) {
                    LOGGER.error("No se encontró el archivo de regla: {}", resourcePath);
                    valid = false;
                }

                if (valid) {
                    RuleDefinition ruleDef;
                    try (InputStreamReader ruleReader = new InputStreamReader(ruleStream, StandardCharsets.UTF_8)) {
                        ruleDef = gson.fromJson(ruleReader, RuleDefinition.class);
                    }

                    // A null parse result registers no rule and logs nothing.
                    if (ruleDef != null) {
                        // The tags list is wrapped read-only, then copied to an array for setTags.
                        ruleDef.tags = Collections.unmodifiableList(ruleDef.tags);

                        repository.createRule(ruleDef.key)
                                .setName(ruleDef.name)
                                .setHtmlDescription(ruleDef.htmlDescription)
                                .setSeverity(ruleDef.severity)
                                .setTags(ruleDef.tags.toArray(new String[0]))
                                .setType(RuleType.valueOf(ruleDef.type))
                                .setDebtRemediationFunction(
                                        new ConstantDebtRemediationFunction(ruleDef.debt));
                    }
                } else if (ruleStream != null) {
                    // A stream that was opened for a skipped line is closed here, because only
                    // valid lines pass the stream to the reader above.
                    ruleStream.close();
                }
            }
        } catch (IOException e) {
            // An I/O error while reading the index or a rule file stops loading further rules, and
            // the rules already created are still registered by done below.
            LOGGER.error("Error al cargar el archivo de índice de reglas", e);
        }
        repository.done();
    }
}
