/*
 * Runs the sensor against a temporary project holding two Swift files, then compares the issues it
 * stores, each rendered as one line of text. Every test writes its reports first and then calls
 * runSensor. That method builds a fresh sensor over the shared context's file system and reads
 * back every stored issue. The cases cover the default report location, the path setting taking
 * over from it, items on files outside the project, a missing report, and an item without a line
 * ending the parsing.
 */
package com.bridavia.sonarswift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.sonar.api.batch.fs.internal.TestInputFileBuilder;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.batch.sensor.issue.Issue;

public class SwiftLintSensorTest {

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private File baseDir;
  /**
   * setUp recreates the context before each test, so issues never carry over from one test to the
   * next.
   */
  private SensorContextTester context;

  @Before
  public void setUp() throws IOException {
    baseDir = temp.newFolder("project");
    context = SensorContextTester.create(baseDir);
    for (String path : new String[] {"Src/A.swift", "B.swift"}) {
      context.fileSystem().add(TestInputFileBuilder.create("project", path)
          .setModuleBaseDir(baseDir.toPath()).setLanguage("swift")
          .setContents("let a = 1\nlet b = x as! Int\nlet c = 3\n").build());
    }
  }

  /**
   * Builds one SwiftLint-style JSON object whose reason is "Motivo de" followed by the rule id; a
   * null line leaves out the line field entirely rather than writing a null value.
   */
  private String item(String file, String line, String ruleId) {
    return "{\"file\": \"" + file + "\"," + (line == null ? "" : " \"line\": " + line + ",")
        + " \"reason\": \"Motivo de " + ruleId + "\", \"rule_id\": \"" + ruleId + "\"}";
  }

  private File writeReport(File file, String... items) throws IOException {
    // Creates missing parent folders such as build/reports; the returned file lets a caller pass
    // its absolute path to the report setting.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), ("[" + String.join(",", items) + "]").getBytes(StandardCharsets.UTF_8));
    return file;
  }

  private List<String> runSensor() {
    new SwiftLintSensor(context.fileSystem()).execute(context);
    return context.allIssues().stream().map(this::describe).collect(Collectors.toList());
  }

  /**
   * Renders an issue as component key, colon, start line, rule key and message, e.g.
   * project:B.swift:3 then repository:rule and the reason text.
   */
  private String describe(Issue issue) {
    return issue.primaryLocation().inputComponent().key() + ":"
        + issue.primaryLocation().textRange().start().line() + " " + issue.ruleKey() + " "
        + issue.primaryLocation().message();
  }

  @Test
  public void reportItemsBecomeIssuesOnTheirFileAndLine() throws IOException {
    // The report sits at the default location under the base directory; the swiftlint: prefix is
    // dropped from the rule key but kept in the message, and an id without a prefix is used as
    // given.
    writeReport(new File(baseDir, "build/reports/swiftlint-report.json"),
        item(baseDir + "/Src/A.swift", "2", "swiftlint:force_cast"),
        item(baseDir + "/B.swift", "3", "line_length"));

    assertEquals(List.of(
        "project:Src/A.swift:2 sonarqube-mercadona-swift-rules:force_cast Motivo de swiftlint:force_cast",
        "project:B.swift:3 sonarqube-mercadona-swift-rules:line_length Motivo de line_length"),
        runSensor());
  }

  @Test
  public void reportPathSettingAndSkippedItems() throws IOException {
    writeReport(new File(baseDir, "build/reports/swiftlint-report.json"),
        item(baseDir + "/B.swift", "1", "force_try"));
    File other = writeReport(temp.newFile("other.json"),
        item(temp.getRoot() + "/Outside.swift", "1", "force_try"),
        item(baseDir + "/B.swift", "2", "force_cast"));
    context.settings().setProperty("sonar.swiftlint.reportPath", other.getAbsolutePath());

    assertEquals(List.of("project:B.swift:2 sonarqube-mercadona-swift-rules:force_cast Motivo de force_cast"),
        runSensor());
  }

  @Test
  public void missingReportGivesNoIssue() {
    // No report exists at the default path and no setting is given, so execution must end without
    // any issue.
    assertTrue(runSensor().isEmpty());
  }

  @Test
  public void itemWithoutLineEndsTheReportAndKeepsEarlierIssues() throws IOException {
    // The second item has no line, so the third, although valid, gives no issue, and only the
    // first survives.
    writeReport(new File(baseDir, "build/reports/swiftlint-report.json"),
        item(baseDir + "/B.swift", "1", "force_try"),
        item(baseDir + "/B.swift", null, "line_length"),
        item(baseDir + "/Src/A.swift", "2", "force_cast"));

    assertEquals(List.of("project:B.swift:1 sonarqube-mercadona-swift-rules:force_try Motivo de force_try"),
        runSensor());
  }
}
