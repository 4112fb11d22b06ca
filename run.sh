#!/bin/bash
# Builds the applet, serves the example folder on localhost:8123 and opens it in javaws.
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests package
cp target/helpindex.jar example/
(cd example && exec python3 -m http.server 8123 --bind 127.0.0.1) &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
javaws -Xnofork http://localhost:8123/helpindex.jnlp
