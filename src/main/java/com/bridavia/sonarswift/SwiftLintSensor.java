/*
 * Reads a SwiftLint JSON report and turns each entry into a SonarQube issue on the matching
 * project file. Each entry's file, line, reason and rule_id are read, and the rule id passes
 * through RulesDefinitionUtils, which strips any prefix up to the first colon and builds the key
 * in SwiftRulesDefinition's repository. Entries whose file is outside the base directory or not
 * indexed are skipped.
 */
package com.bridavia.sonarswift;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.batch.sensor.issue.NewIssue;

public class SwiftLintSensor implements Sensor {

    private static final Logger LOGGER = LoggerFactory.getLogger(SwiftLintSensor.class);
    private final FileSystem fileSystem;

    public SwiftLintSensor(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    @Override
    public void describe(SensorDescriptor sensorDescriptor) {
        sensorDescriptor.name("Sensor SwiftLint para Swift");
    }

    @Override
    public void execute(SensorContext context) {

        // A relative setting resolves under the project base directory, while an absolute one
        // replaces it, because Path.resolve returns an absolute argument unchanged.
        String reportPath = context
                .config()
                .get("sonar.swiftlint.reportPath")
                .orElse("build/reports/swiftlint-report.json");

        Path report = fileSystem.baseDir().toPath().resolve(reportPath);

        // A missing report ends the sensor with a warning and no issues rather than failing the
        // analysis.
        if (!report.toFile().exists()) {
            LOGGER.warn("Reporte de SwiftLint no encontrado en {}", report);
            return;
        }

        try (FileReader fileReader = new FileReader(report.toFile())) {
            Gson gson = new Gson();

            Type listType = new TypeToken<List<Map<String, Object>>>() {
            }.getType();
            // The report must be a JSON array of objects, and Gson gives every JSON number as a
            // Double, so line is cast here and truncated with intValue later.
            List<Map<String, Object>> issues = gson.fromJson(fileReader, listType);

            for (Map<String, Object> issue : issues) {
                String filePath = (String) issue.get("file");
                Double line = (Double) issue.get("line"); // JSON numbers are parsed as Double
                String message = (String) issue.get("reason");
                String swiftLintRuleId = (String) issue.get("rule_id");
                String sonarRuleId = RulesDefinitionUtils.mapRule(swiftLintRuleId);

                String projectBasePath = fileSystem.baseDir().getAbsolutePath();

                // Validar que filePath comienza con el directorio base del proyecto
                InputFile inputFile = null;
                // Only absolute paths under the base directory can match, and the +1 in the
                // substring drops the separator: with base /p and file /p/Src/A.swift the relative
                // path is Src/A.swift.
                if (filePath.startsWith(projectBasePath)) {
                    // Convertir ruta absoluta a relativa con respecto al base directory
                    String relativePath = filePath.substring(projectBasePath.length() + 1);
                    inputFile = fileSystem.inputFile(fileSystem.predicates().hasRelativePath(relativePath));
                } else {
                    LOGGER.warn("La ruta {} no está dentro del directorio base {}", filePath, projectBasePath);
                }

                // A null inputFile means the path was outside the base directory or not indexed by
                // SonarQube, and that entry is dropped without an issue.
                if (inputFile != null) {
                    // Debug
                    LOGGER.info(
                            "Contenido del archivo {}: {}: {}: {}: {}",
                            inputFile.key(),
                            sonarRuleId,
                            inputFile,
                            line,
                            message);

                    NewIssue newIssue = context.newIssue();
                    newIssue
                            .forRule(RulesDefinitionUtils.getRuleKey(sonarRuleId))
                            .at(newIssue
                                    .newLocation()
                                    .on(inputFile)
                                    .at(inputFile.selectLine(line.intValue())) // Convertir a int
                                    .message(message))
                            .save();
                }
            }

        } catch (Exception e) {
            // Any exception from reading, parsing, casting or saving is logged here and ends the
            // loop, so entries after the failing one are not reported.
            LOGGER.error("Error al procesar el reporte de SwiftLint", e);
        }
    }
}
