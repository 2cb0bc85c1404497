#!/usr/bin/env bash
# Compiles and starts the stand-in for the app's OData service (written for this project): ./run.sh [port]  (default 8090)
set -e
cd "$(dirname "$0")"
GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar"
[ -f "$GSON" ] || mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.5
mkdir -p target
javac -nowarn -encoding UTF-8 -cp "$GSON" -d target StubServer.java
exec java -Dfile.encoding=UTF-8 -cp "target:$GSON" StubServer "${1:-8090}" seed.json
