/*
 * Wraps a fixed effort string as a constant per-issue remediation cost, returned as the base
 * effort with no gap multiplier, for each rule built in SwiftRulesDefinition.
 */
package com.bridavia.sonarswift;

import org.sonar.api.server.debt.DebtRemediationFunction;

public class ConstantDebtRemediationFunction implements DebtRemediationFunction {
  private final String effort;

  public ConstantDebtRemediationFunction(String effort) {
    this.effort = effort;
  }

  @Override
  public Type type() {
    return Type.CONSTANT_ISSUE;
  }

  @Override
  public String baseEffort() {
    return effort;
  }

  @Override
  public String gapMultiplier() {
    return null;
  }
}
