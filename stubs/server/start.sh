#!/bin/sh
# Stand-in for the app's server: makes its cert, trust store and hosts file, then starts/stops server.py.
# Usage: start.sh [OUT_DIR]       make what is missing in OUT_DIR (default target/server), start on 127.0.0.1:443
#        start.sh stop [OUT_DIR]  stop the server started from OUT_DIR
# The JVM then runs with: -Djdk.net.hosts.file=OUT_DIR/hosts -Djavax.net.ssl.trustStore=OUT_DIR/truststore.jks
#                         -Djavax.net.ssl.trustStorePassword=changeit
set -eu
HERE=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$HERE/../.." && pwd)
ACTION=start
if [ "${1:-}" = stop ]; then ACTION=stop; shift; fi
OUT=${1:-$ROOT/target/server}
mkdir -p "$OUT"
OUT=$(cd "$OUT" && pwd)
HOSTS="service.example stats-service.example api.example tracks.example backing-tracks.example app.example"

running() {
    [ -f "$OUT/server.pid" ] && kill -0 "$(cat "$OUT/server.pid")" 2>/dev/null \
        && grep -q server.py "/proc/$(cat "$OUT/server.pid")/cmdline" 2>/dev/null
}

if [ "$ACTION" = stop ]; then
    if running; then kill "$(cat "$OUT/server.pid")"; echo "server stopped"; else echo "server not running"; fi
    rm -f "$OUT/server.pid"
    exit 0
fi

if [ ! -f "$OUT/server.crt" ] || [ ! -f "$OUT/server.key" ]; then
    SAN=IP:127.0.0.1
    for h in $HOSTS; do SAN="$SAN,DNS:$h"; done
    openssl req -x509 -newkey rsa:2048 -nodes -sha256 -days 3650 -subj "/CN=service.example" \
        -keyout "$OUT/server.key" -out "$OUT/server.crt" -addext "subjectAltName=$SAN" \
        -addext "extendedKeyUsage=serverAuth" 2>/dev/null
    rm -f "$OUT/truststore.jks"
fi
if [ ! -f "$OUT/truststore.jks" ]; then
    keytool -importcert -noprompt -alias app-server -file "$OUT/server.crt" \
        -keystore "$OUT/truststore.jks" -storepass changeit >/dev/null 2>&1
fi
if [ ! -f "$OUT/hosts" ]; then
    { echo "127.0.0.1 localhost"; for h in $HOSTS; do echo "127.0.0.1 $h"; done; } > "$OUT/hosts"
fi

answers() {
    python3 -c "import ssl, urllib.request as u
u.urlopen('https://127.0.0.1/debug/state', timeout=1, context=ssl.create_default_context(cafile='$OUT/server.crt'))" 2>/dev/null
}

if answers; then echo "server already answering on 127.0.0.1:443"; exit 0; fi
nohup python3 "$HERE/server.py" "$OUT" >>"$OUT/server.log" 2>&1 &
echo $! > "$OUT/server.pid"
i=0
while [ $i -lt 50 ]; do
    if answers; then echo "server started (pid $(cat "$OUT/server.pid"), log $OUT/server.log)"; exit 0; fi
    running || break
    sleep 0.2
    i=$((i + 1))
done
echo "server did not start; see $OUT/server.log" >&2
tail -n 5 "$OUT/server.log" >&2
exit 1
