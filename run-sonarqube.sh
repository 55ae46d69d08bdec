#!/usr/bin/env bash
# Compila el plugin y arranca SonarQube 9.9 LTS con él en http://localhost:9000 (admin/admin).
set -euo pipefail
cd "$(dirname "$0")"
SQ_VERSION=9.9.0.65466
SQ_HOME=target/sonarqube-$SQ_VERSION

mvn -B -q package -DskipTests
if [ ! -d "$SQ_HOME" ]; then
  mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:unpack \
    -Dartifact=org.sonarsource.sonarqube:sonar-application:$SQ_VERSION:zip -DoutputDirectory=target
fi
rm -f "$SQ_HOME"/extensions/plugins/sonar-swift-plugin-*.jar
cp target/sonar-swift-plugin-*.jar "$SQ_HOME/extensions/plugins/"

cd "$SQ_HOME"
# Elasticsearch no arranca como root: SonarQube se ejecuta como un usuario sin privilegios.
if [ "$(id -u)" -eq 0 ]; then
  id sonarqube >/dev/null 2>&1 || useradd --system --no-create-home sonarqube
  chown -R sonarqube: .
  exec runuser -u sonarqube -- java -jar lib/sonar-application-$SQ_VERSION.jar
fi
exec java -jar lib/sonar-application-$SQ_VERSION.jar
