// Scripts for the Run action: a name, then its script between double braces.
title {{ return document.title == 'Hello'; }}
blank {{ return document.getElementById('name').value == ''; }}
