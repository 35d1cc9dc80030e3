#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied, puts their classes on the class paths,
# makes R for the app and every library with Debian's aapt, and writes Robolectric's test config
# and the stand-in servers' hosts file and trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(); pkgs=()
for a in $T/aars/*.aar; do
  d=${a%.aar}; name=$(basename "$d")
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unzipped" ]; then
    case "$name" in
      monitor-*) unzip -qo "$d/classes.jar" -d $T/test-classes -x 'META-INF/*' ;;
      *) unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' ;;
    esac
    touch "$d/.unzipped"
  fi
  case "$name" in monitor-*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J $T/generated-sources/r -F $T/player.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$T/player.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=iptv.xciptv.ultra
EOT
hosts="api.player.example api.themoviedb.org image.tmdb.org downloads.example localhost"
echo "127.0.0.1 $hosts" > $T/stub-hosts
if [ ! -f $T/stub.jks ]; then
  keytool -genkeypair -keystore $T/stub.jks -storepass changeit -keypass changeit -alias stub \
    -keyalg RSA -dname CN=localhost -validity 3650 \
    -ext SAN=dns:api.player.example,dns:api.themoviedb.org,dns:image.tmdb.org,dns:downloads.example,dns:localhost,ip:127.0.0.1 >/dev/null 2>&1
fi
