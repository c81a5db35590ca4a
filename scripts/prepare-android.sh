#!/usr/bin/env bash
# Puts the AARs' classes on the class path (target/classes), links all resources with aapt into
# target/aapt/app-res.apk and writes the R classes (target/generated-sources/aapt).
set -euo pipefail
cd "$(dirname "$0")/.."
exec python3 scripts/android_res.py
