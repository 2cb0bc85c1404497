#!/usr/bin/env bash
# Blob storage for the attachments: Azurite (npm package azurite, the Azure Storage emulator) on
# 127.0.0.1:10000, installed into .azurite/ when missing, kept in memory; once it listens,
# AzuriteSetup.java makes the container "attachments" with the seed's files. Runs in the foreground.
set -e
cd "$(dirname "$0")/.."
[ -x .azurite/node_modules/.bin/azurite-blob ] || npm install --prefix .azurite --no-save --no-audit --no-fund azurite@3.37.0 >&2
GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar"
[ -f "$GSON" ] || mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.5 >&2
(for i in $(seq 100); do (echo > /dev/tcp/127.0.0.1/10000) 2>/dev/null && break; sleep 0.3; done
 java -cp "$GSON" stubs/AzuriteSetup.java) &
exec .azurite/node_modules/.bin/azurite-blob --blobHost 127.0.0.1 --blobPort 10000 --inMemoryPersistence --skipApiVersionCheck --silent
