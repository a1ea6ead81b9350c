#!/usr/bin/env bash
# 构建步骤（由 pom 的 generate-sources 调用）：解包 AAR，类放进 target/classes，
# 用 Debian 的 aapt 生成 R 和 Robolectric 读取的 target/resources.ap_，再编译 native-lib。
set -euo pipefail
T=target
GEN=$T/generated-sources/aapt
mkdir -p $T/classes $T/aar $GEN $T/native
args=() pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $GEN -F $T/resources.ap_ \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra"
g++ -shared -fPIC -o $T/native/libnative-lib.so src/main/cpp/native-lib.cpp
