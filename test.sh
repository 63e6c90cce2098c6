#!/bin/sh
# Sets this machine up where it isn't (Debian packages, hosts lines, the stand-in's key pair), then builds and runs the tests.
set -e
cd "$(dirname "$0")"
if [ ! -x /usr/bin/aapt ] || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || [ ! -x /usr/bin/ping ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res iputils-ping
fi
hosts="api.example paygate.example service.example app-backend.example recharge-api.example billpay.example payments.example transfer-service.example moneyapp.example remit.example google.com"
for h in $hosts; do
  grep -qE "^127\.0\.0\.1[[:space:]].*\b$h\b" /etc/hosts || echo "127.0.0.1 $h" >> /etc/hosts
done
if [ ! -f stubs/stub.p12 ]; then
  san=$(echo "$hosts" | sed 's/\([^ ]*\)/dns:\1/g; s/ /,/g')
  keytool -genkeypair -keystore stubs/stub.p12 -storetype PKCS12 -storepass changeit -alias backend -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=backend.example -ext "SAN=$san" >/dev/null
fi
mvn -B --no-transfer-progress test "$@"
