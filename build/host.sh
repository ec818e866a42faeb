#!/usr/bin/env bash
# Run by the pom (generate-sources): the host's parts of every run.
# - The native library stand-in (stubs/native/tools.c) as target/native/libtools.so.
# - The hosts file of every run, target/standin/hosts: stubs/server/hosts with the stand-in server's
#   address ($ADDRESS, the pom's standin.address: 127.0.0.1 unless a run asks for another loopback
#   address, so that two checkouts can run at once).
# - The stand-in server's own certificate for every name in it and its address, in
#   target/standin/server.p12 (its key, for the server) and target/standin/truststore.p12 (the
#   certificate alone, the JVM's trust store in every run).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p "$TARGET/native"
[ "$TARGET/native/libtools.so" -nt stubs/native/tools.c ] || gcc -shared -fPIC -o "$TARGET/native/libtools.so" stubs/native/tools.c
out="$TARGET/standin"
names=$(grep -v '^#' stubs/server/hosts | tr -s ' \t' '\n' | grep -v '^127\.0\.0\.1$' | grep . | sort -u)
san="ip:127.0.0.1,ip:$ADDRESS$(printf ',dns:%s' $names)"
mkdir -p "$out"
sed -E "/ localhost\$/! s/^127\.0\.0\.1 /$ADDRESS /" stubs/server/hosts > "$out/hosts"
[ -f "$out/san" ] && [ "$(cat "$out/san")" = "$san" ] && [ -f "$out/truststore.p12" ] && exit 0
rm -f "$out"/*.p12 "$out/server.cer"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" \
  -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass standin -keypass standin >/dev/null 2>&1
keytool -exportcert -alias standin -keystore "$out/server.p12" -storepass standin -file "$out/server.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias standin -file "$out/server.cer" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass standin >/dev/null 2>&1
echo "$san" > "$out/san"
